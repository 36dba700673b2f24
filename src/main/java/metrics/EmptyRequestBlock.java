/*
 * No-op one-argument function that ignores its receiver and returns Unit; one shared instance.
 */
package metrics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmptyRequestBlock extends Lambda implements Function1 {
   public static final EmptyRequestBlock INSTANCE = new EmptyRequestBlock();

   @Override
   public Object invoke(Object receiver) {
      return Unit.INSTANCE;
   }

   public EmptyRequestBlock() {
      super(1);
   }
}
