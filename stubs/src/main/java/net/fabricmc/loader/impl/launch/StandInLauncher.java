// Stand-in launcher (the host's part of starting the mod): reads lines on standard input and
// prints what the player sees. Options: -Dfabric.gameDir=<dir> (default: run); --client starts the
// client beside the server (needs -Dfabric.side=client, for the client mixins), --remote makes its
// connection stand for one to another server; --game runs the client on its own as the game does (title screen,
// then the world the mods open), with no typed input.
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.UnaryOperator;

public final class StandInLauncher {
    private StandInLauncher() {
    }

    public static void main(String[] args) throws IOException {
        if (System.getProperty("fabric.gameDir") == null) {
            System.setProperty("fabric.gameDir", "run");
        }
        boolean withClient = List.of(args).contains("--client") || List.of(args).contains("--game");
        if (withClient && !"client".equalsIgnoreCase(System.getProperty("fabric.side"))) {
            System.err.println("--client needs -Dfabric.side=client before the JVM starts (./omega --client sets it).");
            System.exit(2);
        }
        if (List.of(args).contains("--game")) {
            ClientSession.runGame(List.of(args).contains("--remote"));
            return;
        }
        GameSession session = GameSession.start(!withClient || List.of(args).contains("--remote"), true);
        UnaryOperator<String> execute = session::execute;
        System.out.println("Server started; " + GameSession.PLAYER_NAME + " joined (operator). Type help for the inputs.");
        if (withClient) {
            ClientSession client = ClientSession.start(session, List.of(args).contains("--remote"));
            execute = client::execute;
            System.out.print(client.status());
        }
        System.out.print(session.execute("status"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            if (line.trim().equalsIgnoreCase("quit") || line.trim().equalsIgnoreCase("exit")) {
                break;
            }
            System.out.print(execute.apply(line));
            System.out.print("> ");
            System.out.flush();
        }
        session.stop();
        System.out.println();
        System.out.println("Server stopped.");
    }
}
