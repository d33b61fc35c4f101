package com.example.fitness.entity;

import java.io.Serializable;

//某日的课程与接车（DayItemObj 随之序列化）
public class SelectByDate implements Serializable {

}
