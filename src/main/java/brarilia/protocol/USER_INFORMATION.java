package brarilia.protocol;

import android.graphics.Bitmap;

/**
 * One entry of the user menu: its icon, its title and the type that routes its tap. Built on the
 * device, never read from JSON.
 */
public class USER_INFORMATION {
	public Bitmap image;// 图标
	public String title;// 标题
	public String type;// 入口类型
}
