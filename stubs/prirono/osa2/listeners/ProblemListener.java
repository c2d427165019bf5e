package prirono.osa2.listeners;

import prirono.osa2.Problem;

/** Stand-in for the Prirono SDK's problem listener (see com.prirono.android.client.OctoStatic). */
public interface ProblemListener {
    void gotProblem(Problem problem);
}
