/*
 * Serializable holder for a named group of image items, with count and selection flag.
 */
package com.gardara.ssjt.imagechoose;

import java.io.Serializable;
import java.util.List;

public class ImageBucket implements Serializable {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public boolean isSelected = false;
}
