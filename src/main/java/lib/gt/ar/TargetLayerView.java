/*
 * A LinearLayout that redraws itself from a background thread started in its constructor. Each
 * loop of run posts an invalidate, spins until at least DURATION_IN_FRAME has passed, and sleeps
 * while paused. Each resulting onDraw caches the view size and draws a label at every target's
 * target screen coordinates. pauseThread, resumeThread and stopThread only flip volatile flags
 * that the loop polls.
 */
package lib.gt.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 组合目标视图，由后台线程定时刷新，绘制目标的位置。
 *
 */
public class TargetLayerView extends LinearLayout implements Runnable {

	private static final String TAG = "TargetLayerView";

	private static final long ZERO = 0L;

	/** 线程暂停的时间 */
	private static final long TIME_PAUSE = 3000L;

	/** 每帧的最短时长，单位为毫秒 */
	private static final long DURATION_IN_FRAME = 60L;

	/** 绘制线程是否运行 */
	private volatile boolean isRunning = false;
	
	/** 暂停线程的标志 */
	private volatile boolean isPauseThread = false;
	
	private Canvas canvas;
	
	/** 视图的宽度 */
	protected int width;

	/** 视图的高度 */
	protected int height;
	
	/** 绘制起始时间 */
	private long startTime = ZERO;
	/** 绘制结束时间 */
	private long endTime = ZERO;
	/** 绘制的时间差 */
	private long chaTime = ZERO;
	
	/** 要绘制的列表 */
	private List<TargetData> listOfTargetViews = new ArrayList<TargetData>();
	
	/** 画笔 */
	protected Paint paint = new Paint();


	public TargetLayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		paint.setAntiAlias(true); // 抗锯齿
		paint.setColor(Color.BLACK); // 黑色
		super.setKeepScreenOn(true); // 保持长亮
		// A LinearLayout without a background skips onDraw unless this is cleared.
		super.setWillNotDraw(false);
		
		// 启动绘制线程
		isRunning = true;
		thread = new Thread(this);
		thread.start();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		width = super.getWidth();
		height = super.getHeight();
		
		super.onDraw(canvas);
		
		this.updateDraw(canvas);
	}

	@Override
	public void run() {
		
		while (this.isRunning) {
			
			startTime = System.currentTimeMillis();
			// This only queues onDraw on the UI thread. The time measured here covers the posting,
			// not the drawing, so frame pacing comes from the loop below.
			super.postInvalidate();
			endTime = System.currentTimeMillis();
			
			chaTime = endTime - startTime;
			
			// 等到每帧的最短时长再进入下一帧
			while (chaTime <= DURATION_IN_FRAME) {
				
				// The loop spins with yield instead of sleeping. If posting took 2 ms, it keeps
				// looping for about 58 ms more, which caps redraws at roughly 16 per second.
				chaTime = System.currentTimeMillis() - startTime;
				Thread.yield();
				
			}
			
			/**
			 * 暂停的时间
			 */
			while (this.isPauseThread) {
				try {
					Thread.sleep(TIME_PAUSE);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		Log.e(TAG, "run>>>END Thread!");
	}
	
	/**
	 * 暂停线程
	 */
	public synchronized void pauseThread() {
		this.isPauseThread = true;
	}
	
	/**
	 * 恢复线程
	 */
	public synchronized void resumeThread() {
		this.isPauseThread = false;
	}
	
	private Thread thread;
	
	/**
	 * 停止线程
	 */
	public synchronized void stopThread() {
		// Clearing the pause flag lets a paused loop leave its sleep loop and then exit on the
		// isRunning check.
		this.isPauseThread = false;
		this.isRunning = false;
	}
	

	/**
	 * 画出字符串，主要用于调试
	 * 
	 * @param canvas
	 * @param strings
	 * @param x
	 * @param y
	 */
	public static void drawString(Canvas canvas, String strings, float x, float y, Paint paint) {
		// drawText treats y as the text baseline. Adding the text size makes the given y the
		// approximate top of the text.
		canvas.drawText(strings, x, y + paint.getTextSize(), paint);
	}
	
	/**
	 * 设置想要画图的视图列表
	 * 
	 * @param gpsViews
	 */
	public synchronized void setListOfTargetViews(List<TargetData> gpsViews, int useless) {
		// The caller's list is stored by reference and read by updateDraw during drawing.
		this.listOfTargetViews = gpsViews;
	}

	/**
	 * 在每个目标的位置上绘制文字
	 */
	protected void updateDraw(Canvas canvas) {
		if (listOfTargetViews == null) {
			Log.i(TAG, "updateDraw>>>listOfTargetViews is null");
			return;
		}

		for (TargetData tv : this.listOfTargetViews) {
			// The target coordinates are drawn, not the animated current ones.
			canvas.drawText("tv", tv.getTargetXOnScreen(), tv.getTargetYOnScreen(), paint);
			
		} // end... for ... each...

	}
}
