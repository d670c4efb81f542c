package com.kunminx.musipro34.ok_util;

import androidx.appcompat.app.AppCompatActivity;

public class Permisson extends AppCompatActivity {

}
