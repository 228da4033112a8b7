/*
 * Launches the game in a separate JVM with the demo harness in its Cosmos check mode, waits for it
 * to exit on its own, then reads what the harness wrote: the world save must exist, 22 T9 checks
 * must appear as PASS or FAIL lines, the last line must state the tally, and the planet-fall check
 * must pass. The child gets this JVM's class path and agent arguments so it runs the same code.
 */
package fr.briritia.omegaarsenal.client.demo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The shortest check mode of the demo harness, run through the launcher as the game runs it: its own process. */
class DemoHarnessTest {

    @Test
    void cosmosCheckModeCreatesItsWorldAndReportsEveryCheck(@TempDir Path dir) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // Only -javaagent arguments are copied from the current JVM, so an agent active here also
        // runs in the child.
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).forEach(command::add);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "-Dfabric.side=client",
                "-Dfabric.gameDir=" + dir.resolve("run"), "-Dfabric.standin.tps=0",
                "-Domega_arsenal.demo=cosmostest", "-Domega_arsenal.demo.out=" + dir.resolve("out"),
                "net.fabricmc.loader.impl.launch.StandInLauncher", "--game"));
        Process game = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(dir.resolve("game.log").toFile()).start();
        // Five minutes bounds the run, so a game that never stops fails the test; a zero exit
        // value is required as well.
        assertTrue(game.waitFor(5, TimeUnit.MINUTES), "the demo stops the game at its end");
        assertEquals(0, game.exitValue());

        assertTrue(Files.isRegularFile(dir.resolve("run/saves/OmegaDemo/level.json")), "the world was created");
        Path runDir;
        try (var runs = Files.list(dir.resolve("out"))) {
            // The first entry of the out directory is taken as the run directory; the temp
            // directory is fresh for each run, so it holds only this run's output.
            runDir = runs.findFirst().orElseThrow();
        }
        List<String> report = Files.readAllLines(runDir.resolve("report.txt"));
        long passed = report.stream().filter(line -> line.startsWith("PASS T9")).count();
        long failed = report.stream().filter(line -> line.startsWith("FAIL T9")).count();
        // Failures still count toward 22: the test checks that every check reported, and the
        // message prints the whole report.
        assertEquals(22, passed + failed, "every check of the Cosmos battery reported:\n" + String.join("\n", report));
        // The last line must match the French tally format exactly, with the counts computed here.
        assertEquals(String.format("Bilan : %d réussi(s), %d échec(s)", passed, failed), report.get(report.size() - 1));
        assertTrue(report.stream().anyMatch(line -> line.startsWith("PASS T9 les huit planètes tombent une à une")),
                String.join("\n", report));
    }
}
