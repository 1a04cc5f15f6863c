// Stand-in of the host (see README).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
