/*
 * Two static collision tests: one tells whether either rectangle lies strictly inside the other,
 * the other whether two circular particles overlap.
 */
package com.zallalio.bigairradio.custom.chunqing;

import android.graphics.Rect;

import com.zallalio.bigairradio.po.Particle;

public class RamCheck {

	// 检测一个矩形是否完全包含另一个矩形
	public static boolean isRam(Rect rect1, Rect rect2) {
		// The comparisons are strict, so a shared edge counts as not contained: (0,0,10,10)
		// against (0,2,5,5) gives false because both lefts are 0.
		if ((rect1.left < rect2.left) && (rect1.top < rect2.top)
				&& (rect1.right > rect2.right)
				&& (rect1.bottom > rect2.bottom)) {
			System.out.print("pz");
			return true;
		} else if ((rect2.left < rect1.left) && (rect2.top < rect1.top)
				&& (rect2.right > rect1.right) && (rect2.bottom > rect1.bottom)) {
			System.out.print("pz");
			return true;
		} else {
			return false;
		}
	}

	 
	// 检测粒子是否碰撞
	public static boolean isRam(Particle this1, Particle other) {
		float xDistance = Math.abs(other.x - this1.x);
		float yDistance = Math.abs(other.y - this1.y);
		float distance = (float) Math.sqrt(xDistance * xDistance + yDistance
				* yDistance);
		// Centres exactly one radius sum apart still count as colliding.
		if (distance > this1.radius + other.radius) {
			return false;
		}
		// Coincident centres give false, so a particle checked against itself is never reported.
		if (distance == 0) {
			return false;
		}
		return true;
	}
}
