/*
 * Holds app-wide static values: a mutable select-all flag and three fixed string codes.
 */
package com.example.fitness.util;

/**
 * 
 * 静态参数类
 *
 */


public class DataCentre
{
	public static boolean ALLCHECK;//全选判别
	public static final String COURSE = "0";
	public static final String CAR = "1";
	public static final String AliasType = "3JJL";




}
