package com.je.util;

import android.os.Build;

import com.je.natives.LogHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class HardwareUtils {
    /**
     * The "Hardware" line of /proc/cpuinfo (the SoC on ARM kernels), else Build.HARDWARE.
     */
    public static String getHardWare() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            LogHelper.logD("getHardWare " + e);
        }
        return Build.HARDWARE;
    }

    /**
     * Counts the kernel's cpuN folders, which include cores that are switched off at the moment;
     * availableProcessors only counts the online ones.
     */
    public static int getNumberOfCPUCores() {
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(file -> file.getName().matches("cpu[0-9]+"));
        return cpus == null || cpus.length == 0 ? Runtime.getRuntime().availableProcessors() : cpus.length;
    }

    public static String getCPUABI() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }
}
