// Stand-in for the Mapbox Maps SDK for Android 9.x Expression: an operator and its arguments, kept, not evaluated.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Expression {

    private final String operator;
    private final Object[] arguments;

    public Expression(String operator, Object... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Expression get(String key) {
        return new Expression("get", key);
    }

    /** The output of the last stop at or below the input, else the default. */
    public static Expression step(Expression input, Number defaultOutput, Stop... stops) {
        List<Object> arguments = new ArrayList<>(Arrays.asList(input, defaultOutput));
        for (Stop stop : stops) {
            arguments.add(stop.value);
            arguments.add(stop.output);
        }
        return new Expression("step", arguments.toArray());
    }

    public static Stop stop(Object value, Object output) {
        return new Stop(value, output);
    }

    /** The style-spec JSON array form, e.g. ["step", ["zoom"], 0.0, 13, 16.0]. */
    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("[\"").append(operator).append('"');
        for (Object argument : arguments) {
            json.append(", ").append(argument instanceof String ? "\"" + argument + "\"" : String.valueOf(argument));
        }
        return json.append(']').toString();
    }

    public static class Stop {

        private final Object value;
        private final Object output;

        Stop(Object value, Object output) {
            this.value = value;
            this.output = output;
        }
    }
}
