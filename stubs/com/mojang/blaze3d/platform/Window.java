// Stand-in of the host (see README).
package com.mojang.blaze3d.platform;

// A fixed window of 1920x1080 at GUI scale 4
public class Window {
    public int m_85445_() {
        return 480;
    }

    public int m_85446_() {
        return 270;
    }

    public double m_85449_() {
        return 4.0;
    }
}
