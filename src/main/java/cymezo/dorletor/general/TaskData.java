package cymezo.dorletor.general;

/**
 * Data of one SDK task.
 */
public class TaskData {

}
