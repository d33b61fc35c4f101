/*
 * City picker showing a fixed list of five names. Tapping one saves that name under "key" in the
 * private preferences file "add". It then opens HomeActivity with the extra "CurriculumFragment"
 * set to "2" and closes itself.
 */
package com.example.fitness.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.fitness.R;

public class address extends Activity{
	ListView listlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listlist);
        listlist = (ListView) findViewById(R.id.shanghai);
        // Final so the click listener can read it; the clicked position indexes this array
        // directly, e.g. position 2 stores "广州".
        final String[] cities ={"上海","北京","广州","深圳","天津"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities);
        listlist.setAdapter(adapter);
        listlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            	SharedPreferences add = getSharedPreferences("add", MODE_PRIVATE);
            	SharedPreferences.Editor editor = add.edit();
            	editor.putString("key", cities[position]);
            	// commit writes synchronously, so the choice is saved before HomeActivity is
            	// started.
            	editor.commit();	
            	Intent intent = new Intent(address.this,HomeActivity.class);
            	intent.putExtra("CurriculumFragment", "2");
    			startActivity(intent);
    			address.this.finish();
            }     
        });
        
        
	}

}
