// Stand-in for EMI, written for this project: a mod's EMI plugin.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
