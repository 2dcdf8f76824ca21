package dialog;

/**
 * Adapter: AlertParams under the name the first launch and the TV filter screen use.
 */
public class DialogParams extends AlertParams {
}
