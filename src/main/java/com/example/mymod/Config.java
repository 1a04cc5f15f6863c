/*
 * Builds a single Forge common config spec in the static initializer, holding one boolean,
 * enableMessageLog, whose default is true.
 */
package com.example.mymod;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    public static final ForgeConfigSpec COMMON_CONFIG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MESSAGE_LOG;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Включает журнал сообщений
        ENABLE_MESSAGE_LOG = builder.define("enableMessageLog", true);
        COMMON_CONFIG = builder.build();
    }
}
