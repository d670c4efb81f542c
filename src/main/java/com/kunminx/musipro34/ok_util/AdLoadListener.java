package com.kunminx.musipro34.ok_util;

class AdLoadListener {
}
