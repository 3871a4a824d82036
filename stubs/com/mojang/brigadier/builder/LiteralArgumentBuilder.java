// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

/**
 * No then() for children, unlike Brigadier's builder.
 */
public class LiteralArgumentBuilder<S> {
    private String literal;
    private Command<S> command;

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        LiteralArgumentBuilder<S> builder = new LiteralArgumentBuilder<>();
        builder.literal = name;
        return builder;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public String getLiteral() { return literal; }
    public Command<S> getCommand() { return command; }
}
