// Stand-in for Minecraft (DataFixerUpper), written for this project: a value of kind F (a record codec field).
package com.mojang.datafixers.kinds;

public interface App<F, A> {
}
