/*
 * Holds one target's screen and geographic state: its distance and angles relative to the user, an
 * area index, visibility flags and two screen positions. The int target coordinates are where the
 * marker should end up. Each updateXyBySpeed call moves the float current coordinates one step
 * toward them, so repeated calls animate the marker. The in-sight flag and the stepping are
 * synchronized on the instance; the plain getters and setters are not.
 */
package lib.gt.ar;

/**
 * 
 * 目标标注在屏幕上的位置信息，例如相对方向，偏移量，移动速度等。
 *
 */
public class PositionInfo {

	/**
	 * Target在屏幕上的可见坐标，如果该值超过屏幕大小，则可以考虑不绘制。
	 */
	private int targetXOnScreen;
	/**
	 * The companion of targetXOnScreen. Being an int, it is the whole-pixel goal that the float
	 * yOnScreen approaches step by step.
	 */
	private int targetYOnScreen;

	/**
	 * Target在屏幕上“当前”的位置。当前位置将向目标位置移动，会稍微滞后一小段时间。
	 */
	private float xOnScreen;
	private float yOnScreen;

	/**
	 * 目标点与用户当前位置的距离
	 */
	private double distanceToUser = Integer.MAX_VALUE;
	/**
	 * 目标点与正北方向的角度
	 */
	private int globalDegrees = 0;

	/**
	 * 目标点与用户方向（镜头正方向）的夹角
	 */
	private int degreesToUser = 0;

	/**
	 * X与用户当前位置的距离，有可能为负数
	 */
	private double distanceXToUser = Integer.MAX_VALUE;

	/**
	 * Y与用户当前位置的距离，有可能为负数
	 */
	private double distanceYToUser = Integer.MAX_VALUE;

	/**
	 * 目标所在的区域
	 */
	private int whichArea = 0;

	/**
	 * 上次在屏幕中可见
	 */
	private boolean isInSightAgo = false;

	/**
	 * 目标的位置信息
	 */
	private double latitude = 0;
	private double longitude = 0;

	/**
	 * 标注在屏幕上的偏移量，默认为0。
	 */
	private int offsetXOnScreen = 0;
	private int offsetYOnScreen = 0;

	/**
	 * 该点是否在屏幕可见范围内，注意：可见不可见和Android内部定义的并不一样。
	 * 这里指的是看起来可见不可见，跟真正的View的可见不可见没关系。
	 */
	private boolean isVisible = true;

	public double getDistanceToUser() {
		return distanceToUser;
	}

	public void setDistanceToUser(double distanceToUser) {
		this.distanceToUser = distanceToUser;
	}

	public int getDegreesToUser() {
		return degreesToUser;
	}

	public void setDegreesToUser(int degreesToUser) {
		this.degreesToUser = degreesToUser;
	}

	public int getGlobalDegrees() {
		return globalDegrees;
	}

	public void setGlobalDegrees(int globalDegrees) {
		this.globalDegrees = globalDegrees;
	}

	public double getDistanceXToUser() {
		return distanceXToUser;
	}

	public void setDistanceXToUser(double distanceXToUser) {
		this.distanceXToUser = distanceXToUser;
	}

	public double getDistanceYToUser() {
		return distanceYToUser;
	}

	public void setDistanceYToUser(double distanceYToUser) {
		this.distanceYToUser = distanceYToUser;
	}

	public int getWhichArea() {
		return whichArea;
	}

	public void setWhichArea(int whichArea) {
		this.whichArea = whichArea;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getOffsetXOnScreen() {
		return offsetXOnScreen;
	}

	public void setOffsetXOnScreen(int offsetXOnScreen) {
		this.offsetXOnScreen = offsetXOnScreen;
	}

	public int getOffsetYOnScreen() {
		return offsetYOnScreen;
	}

	public void setOffsetYOnScreen(int offsetYOnScreen) {
		this.offsetYOnScreen = offsetYOnScreen;
	}

	public float getxOnScreen() {
		return xOnScreen;
	}

	public void setxOnScreen(float xOnScreen) {
		this.xOnScreen = xOnScreen;
	}

	public float getyOnScreen() {
		return yOnScreen;
	}

	public void setyOnScreen(float yOnScreen) {
		this.yOnScreen = yOnScreen;
	}

	public int getTargetXOnScreen() {
		return targetXOnScreen;
	}

	public void setTargetXOnScreen(int targetXOnScreen) {
		this.targetXOnScreen = targetXOnScreen;
	}

	public int getTargetYOnScreen() {
		return targetYOnScreen;
	}

	public void setTargetYOnScreen(int targetYOnScreen) {
		this.targetYOnScreen = targetYOnScreen;
	}

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	synchronized void setInSightAgo(boolean isInSight) {
		this.isInSightAgo = isInSight;
	}

	synchronized boolean isInSightAgo() {
		return this.isInSightAgo;
	}

	/**
	 * 将当前坐标按速度向目标坐标移动一步
	 */
	synchronized void updateXyBySpeed() {
		float speedX = this.computeMotionSpeed(this.xOnScreen, this.targetXOnScreen);
		float speedY = this.computeMotionSpeed(this.yOnScreen, this.targetYOnScreen);

		this.xOnScreen += speedX;
		this.yOnScreen += speedY;
	}

	/**
	 * 
	 * @param scrValue ：源值-也就是当前值
	 * @param targetValue ：目标值
	 * @return 带方向的速度
	 */
	private float computeMotionSpeed(float scrValue, float targetValue) {
		float speed = 0;
		float distance = targetValue - scrValue;

		if (distance != 0) {
			if (distance > 0) {
				speed = this.getAbsSpeedByDistance(distance);
			} else {
				// getAbsSpeedByDistance returns a magnitude even for a negative distance, so
				// negating it here restores the leftward or upward direction.
				speed = -(this.getAbsSpeedByDistance(distance));
			}

		}

		return speed;
	}

	/**
	 * 无论距离左还是右，返回的速度都是正数
	 * 
	 * @param distance
	 * @return 速度的绝对值
	 */
	private float getAbsSpeedByDistance(float distance) {
		float absDistance = Math.abs(distance);

		if (absDistance >= 100) {
			absDistance = 100;
		} else if (absDistance >= 50) {
			absDistance = 50;
		}

		return absDistance;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("distanceToUser=").append(this.distanceToUser).append(";\n");
		sb.append("globalDegrees=").append(this.globalDegrees).append(";\n");
		sb.append("degreesToUser=").append(this.degreesToUser).append(";");

		return sb.toString();
	}
}
