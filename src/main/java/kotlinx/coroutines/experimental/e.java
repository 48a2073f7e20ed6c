package kotlinx.coroutines.experimental;

/**
 * Stateless static facade. Every overload forwards its arguments to the matching f.a overload
 * unchanged and adds no checks of its own.
 */
public final class e
{
  public e() {}
  
  /**
   * Any Throwable raised by f.a reaches the caller as is.
   */
  public static final <T> Object a(c.b.a.e context, ae start, c.d.a.b_2<? super c.b.a.c_2<? super T>, ? extends Object> block, c.b.a.c_2<? super T> completion)
    throws Throwable
  {
    return f.a(context, start, block, completion);
  }
  
  // Overload with an extra mask and marker argument; delegates unchanged.
  public static Object a(c.b.a.e context, ae start, c.d.a.b_2 block, c.b.a.c_2 completion, int i, Object o) throws Throwable {
    return f.a(context, start, block, completion, i, o);
  }
  
  public static final bc a(c.b.a.e context, ae start, c.d.a.m<? super ad, ? super c.b.a.c_2<? super c.j>, ? extends Object> block) {
    return f.a(context, start, block);
  }
  
  public static bc a(c.b.a.e context, ae start, c.d.a.m block, int i, Object o) {
    return f.a(context, start, block, i, o);
  }
  
  /**
   * Takes an extra job and completion callback besides the context, start and block. All five are
   * passed through in the same order.
   */
  public static final bc a(c.b.a.e context, ae start, bc job, c.d.a.b_2<? super Throwable, c.j> onCompletion, c.d.a.m<? super ad, ? super c.b.a.c_2<? super c.j>, ? extends Object> block) {
    return f.a(context, start, job, onCompletion, block);
  }
  
  public static bc a(c.b.a.e context, ae start, bc job, c.d.a.b_2 onCompletion, c.d.a.m block, int i, Object o) {
    return f.a(context, start, job, onCompletion, block, i, o);
  }
}
