// Stand-in for the photo picker library com.lidong.photopicker: one picture or several.
package com.lidong.photopicker;

public enum SelectModel {
    SINGLE, MULTI
}
