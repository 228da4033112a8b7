package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.OmegaArsenal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Work queue shared by the tool powers: each {@link Job} is advanced one step per server
 * tick until it reports that it is finished.
 */
public final class ToolJobs {
	private static final List<Job> JOBS = new ArrayList<>();
	/**
	 * New jobs wait here and join JOBS at the start of the next tick. A job queued from inside
	 * tick() therefore never modifies JOBS while it is being iterated.
	 */
	private static final List<Job> PENDING = new ArrayList<>();

	private ToolJobs() {
	}

	/// Queues a job; it starts acting on the next {@link #tick()} call.
	public static void add(Job job) {
		PENDING.add(job);
	}

	/// Number of queued and running jobs.
	public static int active() {
		// Includes jobs that have not started yet.
		return JOBS.size() + PENDING.size();
	}

	/// Advances every job one step. Called once per server tick; a throwing job is logged and
	/// dropped instead of failing again every tick.
	static void tick() {
		if (!PENDING.isEmpty()) {
			JOBS.addAll(PENDING);
			PENDING.clear();
		}
		Iterator<Job> it = JOBS.iterator();
		while (it.hasNext()) {
			Job job = it.next();
			boolean alive;
			try {
				alive = job.tick();
			} catch (RuntimeException e) {
				OmegaArsenal.LOGGER.error("Pouvoir d'outil en erreur, arrêté : {}",
						job.getClass().getSimpleName(), e);
				// A throwing job is removed exactly like a finished one.
				alive = false;
			}
			if (!alive)
				it.remove();
		}
	}

	/// Drops every queued and running job.
	static void clear() {
		JOBS.clear();
		PENDING.clear();
	}

	/// A ticked piece of scheduled work.
	public interface Job {
		/// Does one server tick's worth of work. Returns {@code false} once finished.
		boolean tick();
	}
}
