/*
 * Activity with no members of its own; its behaviour comes from BaseActivity.
 */
package com.example.fitness.ui.activity;

import com.example.fitness.ui.base.BaseActivity;

public class StudentListActivity extends BaseActivity {


}
