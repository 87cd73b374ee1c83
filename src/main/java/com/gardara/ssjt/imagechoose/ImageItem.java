/*
 * Both fields are public and changed directly; the flag starts false.
 */
package com.gardara.ssjt.imagechoose;

import java.io.Serializable;

/**
 * 一张可选的图片：文件路径和是否已选
 */
public class ImageItem implements Serializable {
	public String imagePath;
	public boolean isSelected = false;
}
