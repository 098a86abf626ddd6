// Stand-in for Jade, written for this project: a mod's Jade plugin, with a common and a client step.
package snownee.jade.api;

public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {}

    default void registerClient(IWailaClientRegistration registration) {}
}
