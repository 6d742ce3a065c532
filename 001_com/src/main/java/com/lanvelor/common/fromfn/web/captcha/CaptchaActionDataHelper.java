/*
 * Collects one captcha session's behaviour data in a process-wide singleton and reports it as a
 * single JSON string through WebLogManager. init records the start time and the baseline tilt
 * angles and starts a 60-second timer; addPoint appends a 16-hex-character record per click;
 * setCaptchaDialogSize and setLoadResult fill in layout and load timing. The session ends either
 * through captchaEnd, which cancels the timer, or when the timer fires, and both paths go through
 * recordResult, which logs the JSON and clears the click records.
 */
package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.Event;
import com.lanvelor.common.fromfn.web.base.weblog.WebLogManager.EventName;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaptchaActionDataHelper {
	private static CaptchaActionDataHelper instance;

	public static CaptchaActionDataHelper getInstance() {
		// Created on the first call; the same object keeps initCount and the other fields across
		// sessions.
		if (instance == null) instance = new CaptchaActionDataHelper();
		return instance;
	}

	private int resultCode; // 验证 结果码
	private String resultText; // 验证码文本
	private int initCount = 0; // 验证码弹出次数
	private String captchaId; // 验证码ID
	private boolean loaded; // 验证码是否加载出来了
	private long loadDuration; // 验证码加载用时

	public void init(String captchaId) {
		int[] sensorAngles = readSensorAngles();
		mDefaultPoint[0] = sensorAngles[0];
		mDefaultPoint[1] = sensorAngles[1];
		startTime = System.currentTimeMillis();
		this.captchaId = captchaId;
		// initCount is never reset, so it counts every init on this instance; points are not
		// cleared here, only by recordResult.
		initCount++;
		LogUtil.i("init count:" + initCount + " mCaptchaId:" + this.captchaId + " mCaptchaXYPoint:" + mDefaultPoint[0] + " " + mDefaultPoint[1]);
		resultText = "";
		loaded = false;
		// Cancelling before scheduling leaves a repeated init with a single pending timeout.
		cancelTimer();
		startTimer();
	}

	private Timer timer;

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void startTimer() {
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Runs on the Timer's own thread, which is why recordResult is synchronized; a
				// timeout is reported as result code 2 with empty text.
				recordResult(2, "");
			}
		}, 60 * 1000);
	}

	public void captchaEnd(int resultCode, String resultText) {
		cancelTimer();
		recordResult(resultCode, resultText);
	}

	final synchronized void recordResult(int resultCode, String resultText) {
		this.resultCode = resultCode;
		this.resultText = resultText;
		// loadDuration is -1 whenever loaded is false at report time, even if setLoadResult(false)
		// had measured a time.
		if (!loaded)
			loadDuration = -1; // 未加载出来时，加载用时记为-1
		WebLogManager.getInstance().logCustomEvent(Event.FN_WEB, EventName.ACTION_DATA, buildActionJson());
		// Clearing after the log call starts the next report with no click records.
		points.clear();
	}

	public synchronized void addPoint(long showTime, int clickCount, int clickType, boolean isInDialog, long x, long y) {
		points.add(encodeActionRecord(showTime, clickCount, clickType, isInDialog, x, y));
	}

	private String buildActionJson() {
		JSONObject captchaJsonObject = new JSONObject();
		try {
			// Keys: d id, t text, c init count, r result code, f load time in ms or -1, s dialog
			// size, p dialog offset, j baseline tilt angles, v encoded click records.
			captchaJsonObject.put("d", captchaId);
			captchaJsonObject.put("t", resultText);
			captchaJsonObject.put("c", initCount);
			captchaJsonObject.put("r", resultCode);
			captchaJsonObject.put("f", loadDuration);

			JSONArray sJsonArray = new JSONArray();
			sJsonArray.put(mCaptchaXYPoint[0]);
			sJsonArray.put(mCaptchaXYPoint[1]);
			captchaJsonObject.putOpt("s", sJsonArray);

			JSONArray pJsonArray = new JSONArray();
			pJsonArray.put(mOffsetPosition[0]);
			pJsonArray.put(mOffsetPosition[1]);
			captchaJsonObject.putOpt("p", pJsonArray);

			JSONArray jJsonArray = new JSONArray();
			jJsonArray.put(mDefaultPoint[0]);
			jJsonArray.put(mDefaultPoint[1]);
			captchaJsonObject.putOpt("j", jJsonArray);

			JSONArray vJsonArray = new JSONArray();
			for (String point : points) {
				vJsonArray.put(point);
			}
			captchaJsonObject.putOpt("v", vJsonArray);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return captchaJsonObject.toString();
	}

	/**
	 * 获取重力传感器x轴、y轴的角度
	 */
	private int[] readSensorAngles() {
		try {
			Class<?> sensorClass = Class.forName("com.lanvelor.fnsdk.core.util.FNSensorManager");
			Method mInstance = sensorClass.getMethod("getInstance");
			Object sensorInstance = mInstance.invoke(null);
			Method m = sensorClass.getMethod("getSensorXYZValue");
			String sensorXYZValue = (String) m.invoke(sensorInstance);
			String[] sensorXYZS = sensorXYZValue.split(",");
			// Anything but exactly three comma-separated floats, or any reflective failure, yields
			// the {0, 0} fallback below.
			if (sensorXYZS.length == 3) {
				float x = Float.parseFloat(sensorXYZS[0]);
				float y = Float.parseFloat(sensorXYZS[1]);
				float z = Float.parseFloat(sensorXYZS[2]);
				return computeAngles(x, y, z);
			}
		} catch (Throwable e) {
		}
		return new int[] { 0, 0 };
	}

	private int[] computeAngles(float x, float y, float z) {
		int[] r = new int[] { 0, 0 };
		// Each angle is 90 minus the angle between that axis and the sensor vector, in degrees:
		// (0, 0, 9.8) gives acos values of 90° and so {0, 0}; (9.8, 0, 0) gives {90, 0}. A zero
		// vector makes x/s NaN, and the int cast turns NaN into 0.
		double d = x * x + y * y + z * z;
		try {
			double s = Math.sqrt(d);
			r[0] = (int) (90 - Math.acos(x / s) * (180 / Math.PI));
			r[1] = (int) (90 - Math.acos(y / s) * (180 / Math.PI));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return r;
	}

	// 超出范围的项置为0
	private String encodeActionRecord(long showTime, int clickCount, int clickType, boolean isInDialog, long x, long y) {
		long ret = 0;
		try {
			StringBuffer sb = new StringBuffer();
			/* 显示时长,10进制，转2进制，取低8位*/
			ret = showTime;
			if (ret > 255) {
				ret = 0;
			}
			sb.append(Long.toHexString(0x0100 | ret).substring(1));
			LogUtil.i("显示时间:" + showTime + " 2进制：:" +
					Long.toBinaryString(0x0100 | ret) + " 16进制：" + Long.toHexString(0x0100 | ret));

			/* 点击次数,10进制，转2进制，取低8位*/
			ret = clickCount;
			if (ret > 255) {
				ret = 0;
			}
			int temp = (int) (ret | 0x0100);
			sb.append(Integer.toHexString(temp).substring(1));
			LogUtil.i("点击次数:" + ret + "2进制：:" +
					Integer.toBinaryString((int) (0x0100 | ret)) + " 16进制：" + Integer.toHexString((int) (0x0100 | ret)));

			/* x,y 倾斜角度,10进制，转2进制，因为是两边的取值范围是（-90，90），在界面上需要再转一下 */
			int[] sensorAngles = readSensorAngles();
			// Tilt is relative to the baseline captured in init, so the difference can reach ±180;
			// the fold below maps it into [-90, 90], e.g. 100 becomes 80 and -100 becomes -80.
			int xJD = sensorAngles[0] - mDefaultPoint[0];
			int yJD = sensorAngles[1] - mDefaultPoint[1];
			LogUtil.i("mDefaultX :" + mDefaultPoint[0] + "   y: " + mDefaultPoint[1]);

			if (xJD > 90) {
				xJD = 180 - xJD;
			} else if (xJD < -90) {
				xJD = -180 - xJD;
			}

			if (xJD < 0) {
				// Negative angles are written as their low byte in two's complement: -80 & 0xFF is
				// 0xb0, "b0"; any value in -90..-1 gives 0xa6..0xff, so it is two digits like the
				// positive branch.
				temp = xJD & 0x00FF;
				sb.append(Integer.toHexString(temp));
				LogUtil.i("x切角xJD:" + xJD + "  2进制:" +
						Integer.toBinaryString(temp) + " 16进制：" +
						Integer.toHexString(temp) + " 原数字：" + xJD);
			} else {
				temp = 0x0100 | xJD;
				sb.append(Integer.toHexString(temp).substring(1));
				LogUtil.i("x切角xJD:" + xJD + "  2进制:" +
						Integer.toBinaryString(temp) + " 16进制：" +
						Integer.toHexString(temp) + " 原数字：" + xJD);
			}

			if (yJD > 90) {
				yJD = 180 - yJD;
			} else if (yJD < -90) {
				yJD = -180 - yJD;
			}

			if (yJD < 0) {
				temp = yJD & 0x00FF;
				sb.append(Integer.toHexString(temp));
				LogUtil.i("y切角yJD:" + yJD + "  2进制:" +
						Integer.toBinaryString( temp) + " 16进制：" +
						Integer.toHexString( temp) + " 原数字：" + yJD);

			} else {
				temp = 0x0100 | yJD;
				sb.append(Integer.toHexString(temp).substring(1));
				LogUtil.i("y切角yJD:" + yJD + "  2进制:" +
						Integer.toBinaryString( temp) + " 16进制：" +
						Integer.toHexString( temp) + " 原数字：" + yJD);
			}


			/* 点击点类型,10进制*/
			int a = isInDialog ? 0 : 1;
			// Packs clickType above a 1-bit flag (0 inside the dialog, 1 outside) into a single
			// hex digit: clickType 2 outside the dialog gives b = 5, so 0x15 and "5".
			int b = clickType << 1 | a;
			temp = 0x10 | b;
			sb.append(Integer.toHexString(temp).substring(1));
			LogUtil.i("点击类型" + clickType + "，是否弹窗内:" + a + " 合并后的数字：" + b + " 2进制：:" +
					Integer.toBinaryString(temp) + " 16进制：" + Integer.toHexString(temp));

			/* 点击点XY,10进制，转2进制 */
			long tempX = x;
			long tempY = y;
			if (tempX > 0x3FFF) {
				tempX = 0;
			}

			if (tempY > 0x3FFF) {
				tempY = 0;
			}
			// x takes the upper 14 bits and y the lower 14, and the 0x10000000 prefix fixes seven
			// hex digits: x 100 and y 200 give 0x1900c8, written "01900c8". Coordinates above
			// 0x3FFF (16383) become 0.
			ret = tempX << 14 | tempY;

			sb.append(Long.toHexString(0x10000000L | ret).substring(1));
			LogUtil.i("坐标点x:" + tempX + " y:" + tempY + "合并后的数字：" + ret + " 2进制:" + Long.toBinaryString(0x10000000L | ret)
					+ " 16进制：" + Long.toHexString(0x10000000L | ret));
			LogUtil.i("最后的数据ret：" + sb.toString());

			// Fields total 2+2+2+2+1+7 = 16 hex characters, the same width as the string returned
			// on failure.
			return sb.toString();
		} catch (Throwable e) {
			e.printStackTrace();
			return "0000000000000000";
		}
	}

	/**
	 * Only set through setCaptchaDialogSize, where the offsets are narrowed from long to int.
	 */
	private final int[] mCaptchaXYPoint = new int[] { 0, 0 }; // 弹窗大小
	private final int[] mOffsetPosition = new int[] { 0, 0 }; // 弹窗偏移
	private final int[] mDefaultPoint = new int[] { 0, 0 }; // 重力感应器x轴，y轴默认角度
	private final ArrayList<String> points = new ArrayList<>();
	private long startTime;

	public void setCaptchaDialogSize(int width, int height, long x, long y) {
		mCaptchaXYPoint[0] = width;
		mCaptchaXYPoint[1] = height;
		mOffsetPosition[0] = (int) x;
		mOffsetPosition[1] = (int) y;
	}

	public void setLoadResult(boolean load) {
		loaded = load;
		// Measured from the startTime set by the latest init; if init never ran, startTime is 0
		// and this is the current epoch time in ms.
		loadDuration = System.currentTimeMillis() - startTime;
	}

}
