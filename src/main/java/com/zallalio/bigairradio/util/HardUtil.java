/*
 * Finds a MAC address by scanning the network interfaces: eth0 first, then wlan0, then the first
 * non-loopback interface with a six-byte hardware address. The result is formatted as
 * colon-separated upper-case hex. A SocketException, or finding no match, gives the empty string.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * 硬件信息工具
 */
public class HardUtil {

	/**
	 * 本机 MAC 地址（如 48:A9:D2:40:CC:24）：优先有线网卡 eth0，其次无线网卡 wlan0，
	 * 再其次任一带硬件地址的网卡；都取不到时为空串
	 */
	public static String getLocalMacAddress(Context context) {
		try {
			// The interface list is read once and scanned up to three times, so a match by name
			// wins over the order in which the system lists interfaces.
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			String[] preferred = { "eth0", "wlan0" };
			for (String name : preferred) {
				for (NetworkInterface ni : all) {
					if (name.equalsIgnoreCase(ni.getName()) && isMac(ni.getHardwareAddress())) {
						return formatMac(ni.getHardwareAddress());
					}
				}
			}
			for (NetworkInterface ni : all) {
				if (!ni.isLoopback() && isMac(ni.getHardwareAddress())) {
					return formatMac(ni.getHardwareAddress());
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static boolean isMac(byte[] mac) {
		// Only six-byte addresses count; a null address or any other length is skipped.
		return mac != null && mac.length == 6;
	}

	private static String formatMac(byte[] mac) {
		StringBuilder sb = new StringBuilder();
		for (byte b : mac) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			// %02X keeps leading zeros, so a byte of 10 prints as 0A and every part has two
			// characters.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
