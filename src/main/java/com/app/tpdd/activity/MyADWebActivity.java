package com.app.tpdd.activity;

public class MyADWebActivity extends MyUtilWebActivity {
}
