/*
 * Converts between degrees and radians and returns points on a circle of a given radius, either in
 * the horizontal x-z plane at height y or in a 2D plane.
 */
package org.beltalix.shootingstars.helper;

import com.jme3.math.FastMath;
import com.jme3.math.Vector2f;
import com.jme3.math.Vector3f;

public class MathHelper {

    /**
     * Angle 0 lies on +x; e.g. radian PI/2 with radius 2 gives roughly (0, y, 2).
     */
    public static Vector3f calcPointOnCircle(float radian, float radius, float y) {

        return new Vector3f(FastMath.cos(radian) * radius, y, FastMath.sin(radian) * radius);
    }

    public static Vector2f calcPointOnCircle(float radian, float radius) {

        return new Vector2f(FastMath.cos(radian) * radius, FastMath.sin(radian) * radius);
    }

    public static float radianToDegree(float radian) {

        return radian * (180f / FastMath.PI);

    }

    public static float degreeToRadian(float degree) {

        return degree * (FastMath.PI / 180f);

    }

}
