// Stand-in for Mojang DataFixerUpper, written for this project: a data type description (only passed as null here).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
