// Stand-in of the host (see README).
package net.minecraft.sounds;

import java.util.function.Supplier;

// Each sound is named after its field
public class SoundEvents {
    public static final SoundEvent f_12497_ = new SoundEvent("f_12497_");
    public static final Supplier<SoundEvent> f_12490_ = () -> new SoundEvent("f_12490_");
}
