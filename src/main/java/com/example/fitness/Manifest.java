package com.example.fitness;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE="com.example.fitness.permission.JPUSH_MESSAGE";
    }
}
