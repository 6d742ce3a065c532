/*
 * Decides whether the app runs on an emulator by chaining probes of CPU info, TCP sockets, a
 * system property, device files, kernel driver lists, Build fields and telephony values. init runs
 * the probes in a fixed order with short-circuit OR, so the first probe that returns true ends the
 * scan and later probes never run. Each matching probe records a key in props describing what it
 * found. isEmulator reports the flag set by init and is false until init assigns it. The shared
 * singleton keeps props across init calls and never clears it.
 */
package com.lanvelor.fnsdk.core.upd.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindEmulator {

	private static FindEmulator instance = null;
	/**
	 * Evidence collected by the probes, keyed by probe; init only logs it.
	 */
	private final Map<String, String> props = new HashMap<String, String>();
	private boolean emulatorDetected = false;
	private FindEmulator() {
	}

	private boolean checkCpuInfo() {
		Process process = null;
		BufferedReader br = null;
		try {
			// Reads the file through a cat process; lines are joined with no separator and
			// lowercased before matching.
			String cmd[] = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder builder = new ProcessBuilder(cmd);
			process = builder.start();
			StringBuilder ret = new StringBuilder();// 得到信息
			br = new BufferedReader(new InputStreamReader(
					process.getInputStream(), "utf-8"));
			String readLine = null;
			while ((readLine = br.readLine()) != null) {
				ret.append(readLine);
			}
			br.close();
			String info = ret.toString();
			info = info.toLowerCase();
			
			// Any occurrence counts, e.g. a line "vendor_id : GenuineIntel" lowercases to text
			// containing "intel" and records "emu_intel".
			if (info != null) {
				if (info.contains("intel")) {
					props.put("cpu_info", "emu_intel");
					return true;
				} else if (info.contains("amd")) {
					props.put("cpu_info", "emu_amd");
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Destroying the process releases the child even when reading failed.
			if (process != null) {
				process.destroy();
			}
		}
		return false;
	}
	
	
	private boolean checkDeviceId(Context context) {
		// Compared case-insensitively against the fixed list; a null id matches nothing, since
		// equalsIgnoreCase(null) is false.
		String devId = SsjjFNUtility.getDeviceId(context);
		for (String known_deviceId : knownDeviceIds) {
			if (known_deviceId.equalsIgnoreCase(devId)) {
				props.put("known_dev_id", known_deviceId);
				return true;
			}
		}
		return false;

	};

	private boolean checkPipeFiles() {
		for (String pipe : qemuPipeFiles) {
			File qemu_file = new File(pipe);
			if (qemu_file.exists()) {
				// Records only the file name, e.g. "qemu_pipe" for /dev/qemu_pipe.
				props.put("known_pipe_file", qemu_file.getName());
				return true;
			}
		}
		return false;

	};

	private boolean checkImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reading the subscriber id can throw SecurityException without the phone-state
		// permission; the exception propagates to the catch in init.
		String imsi = telephonyManager.getSubscriberId();
		for (String known_imsi : knownImsis) {
			if (known_imsi.equalsIgnoreCase(imsi)) {
				props.put("known_imsi", known_imsi);
				return true;
			}
		}
		return false;

	}

	private boolean checkQemuFiles() {
		for (String pipe : qemuFiles) {
			File qemu_file = new File(pipe);
			if (qemu_file.exists()) {
				props.put("known_qemu_file", qemu_file.getName());
				return true;
			}
		}
		return false;

	}

	
	private boolean checkBuildProps(Context context) {
		String board = Build.BOARD;
		String brand = Build.BRAND;;
		String device = Build.DEVICE;
		String hardware = Build.HARDWARE;
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		
	    // compareTo(...) == 0 is an exact, case-sensitive match, and any one of the six values
	    // matching is enough.
	    if (board.compareTo("unknown") == 0 || brand.compareTo("generic") == 0
	            || device.compareTo("generic") == 0
	            || model.compareTo("sdk") == 0
	            || product.compareTo("sdk") == 0
	            || hardware.compareTo("goldfish") == 0) {
	    	props.put("emu_build", "emu_build");
	    	return true;
	    }
		return false;
	}
	private boolean checkGenyFiles() {
		for (String pipe : genyFiles) {
			File qemu_file = new File(pipe);
			if (qemu_file.exists()) {
				props.put("known_geny_file", qemu_file.getName());
				return true;
			}
		}
		return false;
	};

	private boolean checkOperatorName(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getNetworkOperatorName();
		// Case-insensitive, so "Android" also matches.
		boolean ret=  operator.equalsIgnoreCase("android");
		if(ret){
			props.put("has_emu_op_name", "emu_op");
		}
		return ret;

	}

	private boolean checkQemuDriver() {

		File[] drivers_files = { new File("/proc/tty/drivers"),
				new File("/proc/cpuinfo") };

		for (File file : drivers_files) {
			// Only the first 1024 bytes of each file are read, so a driver name past that point is
			// not seen; if reading fails the buffer stays zero-filled and cannot match.
			if (file.exists() && file.canRead()) {
				byte[] data = new byte[1024];
				try {
					InputStream is = new FileInputStream(file);
					is.read(data);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Decoded with the platform default charset.
				String driver_data = new String(data);
				for (String known_qemu_driver : qemuDrivers) {
					if (driver_data.indexOf(known_qemu_driver) != -1) {
						props.put("known_qemu_driver", known_qemu_driver);
						return true;
					}
				}
			}
		}
		return false;
	}

	private String[] qemuPipeFiles = { "/dev/socket/qemud", "/dev/qemu_pipe" };

	private String[] qemuFiles = { "/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace" };

	private String[] genyFiles = { "/dev/socket/genyd",
			"/dev/socket/baseband_genyd" };

	private String[] qemuDrivers = { "goldfish" };

	private String[] knownDeviceIds = { "000000000000000", // Default emulator id
			"e21833235b6eef10",
			"012345678912345" };

	private String[] knownImsis = { "310260000000000" // Default imsi id for
														// android emulators
	};

	private class PropCheck {
		public PropCheck(String name, String value) {
			this.propName = name;
			this.propValue = value;
		}

		public String propName;
		public String propValue;
	}

	/**
	 * A null propValue selects the rule in checkQemuProp: the property is a hit only when get
	 * returns a non-null value that equals "".
	 */
	private PropCheck[] qemuProps = { new PropCheck("ro.serialno", null) };

	private boolean checkQemuProp(Context context) {
		for (PropCheck propCheck : qemuProps) {
			String value = getProp(context, propCheck.propName);
			if (propCheck.propValue == null) {

				if (value != null && value.equals("")) {
					props.put("known_qemu_prop", value);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Turns any exception, including the IOException that closing the reader may throw, into
	 * false.
	 */
	private boolean checkTcpSafely() {
		try {
			return scanNetTcp();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean scanNetTcp() throws IOException {
		boolean hasEmu = false;
		BufferedReader breader = null;
		try {
			breader = new BufferedReader(new InputStreamReader(
					new FileInputStream("/proc/net/tcp")), 1000);

			// Discards the header line.
			breader.readLine();
			ArrayList<TcpEntry> tcps = new ArrayList<TcpEntry>();
			while (true) {
				String line = breader.readLine();
				if (line == null) {
					break;
				}
				// Splitting on runs of non-word characters yields an empty first token when the
				// line starts with spaces, so TcpEntry.parse starts at index 1; a line with fewer
				// than 15 tokens throws, ending the scan through the catch below with hasEmu still
				// false.
				tcps.add(TcpEntry.parse(line.split("\\W+")));
			}
			breader.close();

			// -1 means no entry with state 0 was found; a hex string that parseInt accepts is
			// never negative, so it cannot collide.
			int localadb5xxxInode = -1;
			// Takes the inode of the first entry whose state parses to 0, then flags every entry
			// with a non-zero state and the same inode.
			for (TcpEntry entry : tcps) {
				if (entry.state == 0l) {
					localadb5xxxInode = entry.inode;
					break;
				}
			}

			if (localadb5xxxInode != -1) {
				for (TcpEntry entry : tcps) {
					if (entry.state != 0l && entry.inode == localadb5xxxInode) {
						props.put("has_emu_adb", "true");
						hasEmu = true;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (breader != null) {
				breader.close();
			}
		}
		return hasEmu;
	}

	private static class TcpEntry {

		public int id;
		public long state;
		public int inode;

		/**
		 * Only the first three tokens are parsed, each as hexadecimal, e.g. "0A" becomes 10; the
		 * rest are accepted and ignored, and a token that is not hex throws NumberFormatException.
		 */
		public TcpEntry(String id, String state, String inode, String b3,
				String b4, String b5, String b6, String b7, String b8,
				String b9, String b10, String b11, String b12, String b13) {

			this.id = Integer.parseInt(id, 16);
			this.state = Long.parseLong(state, 16);
			this.inode = Integer.parseInt(inode, 16);
		}

		public static TcpEntry parse(String[] values) {
			return new TcpEntry(values[1], values[2], values[3], values[4],
					values[5], values[6], values[7], values[8], values[9],
					values[10], values[11], values[12], values[13], values[14]);
		}

	}

	/**
	 * Creates the shared instance on first call; later calls return the same object with its
	 * accumulated props.
	 */
	public static FindEmulator getInstance() {
		if (instance == null) {
			instance = new FindEmulator();
		}
		return instance;
	}

	/**
	 * Loads android.os.SystemProperties through the context's class loader and calls its static
	 * get(String) reflectively, so the receiver passed to invoke is ignored.
	 * IllegalArgumentException is rethrown; any other failure, such as the class or method not
	 * being found, yields null.
	 */
	public String getProp(Context context, String property) {
		try {
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			// 参数类型
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = new Class[1];
			paramTypes[0] = String.class;
			Method get = SystemProperties.getMethod("get", paramTypes);
			// 参数
			Object[] params = new Object[1];
			params[0] = new String(property);
			return (String) get.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			return null;
		}
	}

	public void init(Context context) {
		long ct = System.currentTimeMillis();
		
		try {
			// A Throwable from any probe is logged and skips the probes after it, leaving
			// emulatorDetected at its earlier value because the assignment never completes.
			emulatorDetected = checkCpuInfo()
					|| checkTcpSafely() 
					|| checkQemuProp(context)
					|| checkQemuFiles()
					|| checkQemuDriver() 
					|| checkPipeFiles()
					|| checkGenyFiles() 
					|| checkBuildProps(context)
					|| checkImsi(context) 
					|| checkDeviceId(context)
					|| checkOperatorName(context)
					;
		} catch (Throwable e) {
			LogUtil.i("check emu err: " + e.getMessage());
		}
		
		LogUtil.i("check emu: " + emulatorDetected + ", " + (System.currentTimeMillis() - ct) + "ms");
		// props is logged only when a probe matched.
		if(emulatorDetected) LogUtil.i("found: " + props.toString());
	}
	

	public boolean isEmulator() {
		return emulatorDetected;
	}
	

}
