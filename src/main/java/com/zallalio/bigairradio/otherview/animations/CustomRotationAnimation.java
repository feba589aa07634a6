/*
 * A view animation that turns the view about its vertical centre line while it moves along the z
 * axis, using a Camera to build a 3D matrix for each frame. initialize records the centre and
 * creates the camera. applyTransformation then interpolates the angle and depth and writes the
 * result into the frame's matrix.
 */
package com.zallalio.bigairradio.otherview.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕视图竖直中线的立体翻转：从 fromDegrees 转到 toDegrees，同时在 z 方向移动 depthZ。
 * reverse 为 false 时视图由远处转近，为 true 时由近处转远。
 */
public class CustomRotationAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float depthZ;
    private final boolean reverse;
    private float centerX;
    private float centerY;
    private Camera camera;

    public CustomRotationAnimation(float fromDegrees, float toDegrees, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        // The camera is created here, so initialize has to run before any frame is applied, as the
        // Animation framework does.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Going from 0 to 90 degrees, the frame at time 0.5 uses 45 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        // When reverse is false, z falls from depthZ to 0; when it is true, z rises from 0 to
        // depthZ. At time 0.5 both give depthZ / 2.
        float z = reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime);
        Matrix matrix = t.getMatrix();
        // Save and restore around the camera steps stop one frame's rotation and translation from
        // adding to the next.
        camera.save();
        camera.translate(0.0f, 0.0f, z);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // 以视图中心为轴
        matrix.preTranslate(-centerX, -centerY);
        // The pre-translate moves the centre to the origin before the camera matrix applies, and
        // this post-translate moves it back. Without the pair, the view would turn about its left
        // edge.
        matrix.postTranslate(centerX, centerY);
    }
}
