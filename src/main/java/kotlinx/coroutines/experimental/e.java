package kotlinx.coroutines.experimental;

/**
 * Stateless static facade. Every overload forwards its arguments to the matching BuildersKt overload
 * unchanged (those with a mask first fill in Kotlin's defaults) and adds no checks of its own.
 */
public final class e
{
  public e() {}
  
  /**
   * Any Throwable raised by BuildersKt reaches the caller as is.
   */
  public static final <T> Object a(kotlin.coroutines.experimental.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function1<? super kotlin.coroutines.experimental.Continuation<? super T>, ? extends Object> block, kotlin.coroutines.experimental.Continuation<? super T> completion)
    throws Throwable
  {
    return BuildersKt.withContext(context, start, block, completion);
  }
  
  // Overload with an extra mask and marker argument; delegates unchanged.
  public static Object a(kotlin.coroutines.experimental.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function1 block, kotlin.coroutines.experimental.Continuation completion, int i, Object o) throws Throwable {
    // Kotlin's default-argument mask: bit 2 leaves start to its default.
    if ((i & 2) != 0) start = CoroutineStart.DEFAULT;
    return a(context, start, block, completion);
  }
  
  public static final Job a(kotlin.coroutines.experimental.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.experimental.Continuation<? super kotlin.Unit>, ? extends Object> block) {
    return BuildersKt.launch(context, start, null, null, block);
  }
  
  public static Job a(kotlin.coroutines.experimental.CoroutineContext context, CoroutineStart start, kotlin.jvm.functions.Function2 block, int i, Object o) {
    if ((i & 1) != 0) context = CoroutineContextKt.getDefaultDispatcher();
    if ((i & 2) != 0) start = CoroutineStart.DEFAULT;
    return a(context, start, block);
  }
  
  /**
   * Takes an extra job and completion callback besides the context, start and block. All five are
   * passed through in the same order.
   */
  public static final Job a(kotlin.coroutines.experimental.CoroutineContext context, CoroutineStart start, Job job, kotlin.jvm.functions.Function1<? super Throwable, kotlin.Unit> onCompletion, kotlin.jvm.functions.Function2<? super CoroutineScope, ? super kotlin.coroutines.experimental.Continuation<? super kotlin.Unit>, ? extends Object> block) {
    return BuildersKt.launch(context, start, job, onCompletion, block);
  }
  
  public static Job a(kotlin.coroutines.experimental.CoroutineContext context, CoroutineStart start, Job job, kotlin.jvm.functions.Function1 onCompletion, kotlin.jvm.functions.Function2 block, int i, Object o) {
    if ((i & 1) != 0) context = CoroutineContextKt.getDefaultDispatcher();
    if ((i & 2) != 0) start = CoroutineStart.DEFAULT;
    if ((i & 4) != 0) job = null;
    if ((i & 8) != 0) onCompletion = null;
    return a(context, start, job, onCompletion, block);
  }
}
