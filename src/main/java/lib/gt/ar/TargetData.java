/*
 * Holds one target's name and the size its view last measured. The position comes from the
 * PositionInfo superclass, and TargetView writes the width and height on every measure pass.
 */
package lib.gt.ar;

/**
 * 
 * 一个目标：名称、经纬度（见 {@link PositionInfo}），以及显示它的 {@link TargetView} 的大小。
 *
 */
public class TargetData extends PositionInfo {

	private String name;

	/**
	 * 显示该目标的视图最近一次测量的宽和高（像素），测量之前为0。
	 */
	private int width = 0;
	private int height = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
