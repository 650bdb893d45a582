/*
 * Stand-in for androidx.work's WorkerParameters (WorkManager is an AAR that no registry serves as a jar):
 * what a worker is started with, its input data.
 */
package androidx.work;

public final class WorkerParameters {
    private final Data inputData;

    public WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }

    public Data getInputData() {
        return inputData;
    }
}
