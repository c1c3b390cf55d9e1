package cn.renlario.aonicardv.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Recorder chips (CarControl.DeviceInfo.chip, e.g. "LT", "MSTAR") whose videos need the software
 * decoder. The first commit names none, so the set starts empty.
 */
public class ChipChecker {
    public static final Set<String> SPECIAL_CHIPS = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isSpecialChip(String chip) {
        return chip != null && SPECIAL_CHIPS.contains(chip.trim().toUpperCase());
    }
}
