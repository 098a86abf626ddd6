// Stand-in for Minecraft (DataFixerUpper), written for this project: combines kind-F values through a function of all of them.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F> {
    <R> App<F, R> ap(Function<Object[], R> f, List<App<F, ?>> args);
}
