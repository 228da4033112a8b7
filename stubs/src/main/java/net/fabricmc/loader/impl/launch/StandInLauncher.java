// Stand-in launcher (the host's part of starting the mod): reads lines on standard input and
// prints what the player sees. Options: -Dfabric.gameDir=<dir> (default: run).
package net.fabricmc.loader.impl.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class StandInLauncher {
    private StandInLauncher() {
    }

    public static void main(String[] args) throws IOException {
        if (System.getProperty("fabric.gameDir") == null) {
            System.setProperty("fabric.gameDir", "run");
        }
        GameSession session = GameSession.start(true, true);
        System.out.println("Server started; " + GameSession.PLAYER_NAME + " joined (operator). Type help for the inputs.");
        System.out.print(session.execute("status"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            if (line.trim().equalsIgnoreCase("quit") || line.trim().equalsIgnoreCase("exit")) {
                break;
            }
            System.out.print(session.execute(line));
            System.out.print("> ");
            System.out.flush();
        }
        session.stop();
        System.out.println();
        System.out.println("Server stopped.");
    }
}
