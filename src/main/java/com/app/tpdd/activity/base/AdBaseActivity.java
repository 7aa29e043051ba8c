package com.app.tpdd.activity.base;

import androidx.appcompat.app.AppCompatActivity;

public class AdBaseActivity extends AppCompatActivity {
}
