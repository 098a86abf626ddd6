// Stand-in for Minecraft (DataFixerUpper), written for this project: the argument groups of a record codec, applied to a constructor.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.util.*;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class Products {
    private Products() {
    }

    static <F> List<App<F, ?>> join(List<App<F, ?>> a, List<App<F, ?>> b) {
        List<App<F, ?>> l = new ArrayList<>(a);
        l.addAll(b);
        return l;
    }

    @SuppressWarnings("unchecked")
    public record P1<F, T1>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function<T1, R> f) {
            // Every apply here passes all fields as one list to a single ap call and casts array
            // slot i back to Ti, so args must hold them in type-parameter order; DataFixerUpper's
            // products instead call map or apN with each field.
            return instance.ap(a -> f.apply((T1) a[0]), args);
        }

        public <T2> P2<F, T1, T2> and(App<F, T2> t2) {
            return new P2<>(join(args, List.of(t2)));
        }

        /**
         * P1 can join a P7 to make a P8, and the only other and is P2's; DataFixerUpper's P3 and
         * larger products also have and methods.
         */
        public <T2, T3, T4, T5, T6, T7, T8> P8<F, T1, T2, T3, T4, T5, T6, T7, T8> and(P7<F, T2, T3, T4, T5, T6, T7, T8> p) {
            return new P8<>(join(args, p.args()));
        }
    }

    @SuppressWarnings("unchecked")
    public record P2<F, T1, T2>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, BiFunction<T1, T2, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1]), args);
        }

        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) {
            return new P3<>(join(args, List.of(t3)));
        }
    }

    @SuppressWarnings("unchecked")
    public record P3<F, T1, T2, T3>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function3<T1, T2, T3, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P4<F, T1, T2, T3, T4>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function4<T1, T2, T3, T4, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P5<F, T1, T2, T3, T4, T5>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function5<T1, T2, T3, T4, T5, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P6<F, T1, T2, T3, T4, T5, T6>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function6<T1, T2, T3, T4, T5, T6, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P7<F, T1, T2, T3, T4, T5, T6, T7>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function7<T1, T2, T3, T4, T5, T6, T7, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P8<F, T1, T2, T3, T4, T5, T6, T7, T8>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P9<F, T1, T2, T3, T4, T5, T6, T7, T8, T9>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P10<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function10<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P11<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10]), args);
        }
    }

    @SuppressWarnings("unchecked")
    public record P12<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11]), args);
        }
    }

    /**
     * The stub stops at P13, where DataFixerUpper's products go on to P16.
     */
    @SuppressWarnings("unchecked")
    public record P13<F, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13>(List<App<F, ?>> args) {
        public <R> App<F, R> apply(Applicative<F> instance, Function13<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, R> f) {
            return instance.ap(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12]), args);
        }
    }
}
