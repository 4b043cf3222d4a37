package com.valvirex.dragoon.business;

/* synthetic */
class BaiduLocationManager$1 {
}
