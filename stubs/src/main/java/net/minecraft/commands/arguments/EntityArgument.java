// Stand-in for Minecraft's EntityArgument: a player named by the command, who must be online.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    @Override
    public String parse(String token) {
        // Keeps the word as a player name, unlike Minecraft's player argument, which also parses
        // selectors such as @p and UUIDs.
        return token;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String target = context.getArgument(name, String.class);
        ServerPlayer player = context.getSource().getServer().m_6846_().getPlayerByName(target);
        if (player == null) throw new CommandSyntaxException("No player was found");
        return player;
    }
}
