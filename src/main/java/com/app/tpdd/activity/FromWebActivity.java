package com.app.tpdd.activity;

public class FromWebActivity extends MyUtilWebActivity {
}
