/*
 * Builds a table that pairs response classes with handler objects, inside g_2's override of a().
 * The single instance lives in the nested holder class a. The override hands one Runnable to
 * execute on the object returned by com.netease.nimlib.d.e_2.a().b(). That Runnable makes one
 * two-argument a call per class, reusing one handler instance across runs of related classes and
 * passing null for a few classes. It then adds every pair from the plugin map and logs when it
 * finishes. Whether the pairs exist when a() returns depends on how that executor runs the
 * Runnable.
 */
package com.netease.nimlib.d.b;

import com.netease.nimlib.d.b.g.h;
import com.netease.nimlib.d.b.g.i;
import com.netease.nimlib.d.b.g.j;
import com.netease.nimlib.d.d.e.g;
import com.netease.nimlib.d.d.g.c;
import com.netease.nimlib.d.d.g.k;
import com.netease.nimlib.d.d.g.l;
import com.netease.nimlib.d.d.g.m;
import com.netease.nimlib.d.d.g.n;
import com.netease.nimlib.d.d.h.o;
import com.netease.nimlib.d.d.h.p;
import com.netease.nimlib.d.d.h.q;
import com.netease.nimlib.d.d.h.r;
import com.netease.nimlib.d.d.h.s;
import com.netease.nimlib.n.a.a.e;
import com.netease.nimlib.n.a.c.b;
import com.netease.nimlib.n.a.c.d;
import com.netease.nimlib.n.a.c.f;

import java.util.Map;

final class g_2 extends e_2 {

    /**
     * Holder idiom: the JVM creates the g_2 instance when this nested class is first initialized,
     * which happens on the first read of a.a. Class initialization runs only once, so every reader
     * sees the same instance.
     */
    public static final class a {
        static g_2 a = new g_2();
    }

    @Override
    protected final void a() {
        // com.netease.nimlib.d.e_2.a().b() is evaluated on the calling thread; only the body of
        // run() is handed to execute, so all the pairing work below happens wherever that object
        // runs it.
        com.netease.nimlib.d.e_2.a().b().execute(new Runnable() {
            @Override
            public final void run() {
                // one handler instance may serve several response types
                a_2 sharedHandler;

                // The three handlers taken from com.netease.nimlib.n.a.a in this table are each
                // constructed with the flag false.
                a(b.class, new com.netease.nimlib.n.a.a.b(false));
                a(g.class, new com.netease.nimlib.d.b.d.a());
                a(com.netease.nimlib.d.d.f.b.class, new com.netease.nimlib.d.b.f.a());
                a(f.class, new e(false));
                a(d.class, new com.netease.nimlib.n.a.a.d(false));
                a(c.class, new com.netease.nimlib.d.b.g.c());
                // sharedHandler is reassigned before each group, so a class added between two
                // groups is paired with the instance assigned just above it. Placing a line below
                // the next reassignment pairs its class with a different object.
                sharedHandler = new com.netease.nimlib.d.b.a.a();
                a(com.netease.nimlib.d.d.a.c.class, sharedHandler);
                a(com.netease.nimlib.d.d.a.d.class, sharedHandler);
                a(com.netease.nimlib.d.d.a.a.class, sharedHandler);
                a(com.netease.nimlib.d.d.a.f.class, sharedHandler);
                a(com.netease.nimlib.d.d.a.b.class, sharedHandler);
                a(com.netease.nimlib.d.d.a.e.class, sharedHandler);
                sharedHandler = new com.netease.nimlib.d.b.g.f();
                a(com.netease.nimlib.d.d.e.e.class, sharedHandler);
                a(com.netease.nimlib.d.d.g.a.class, sharedHandler);
                a(com.netease.nimlib.d.d.g.f.class, sharedHandler);
                sharedHandler = new i();
                a(n.class, sharedHandler);
                a(q.class, sharedHandler);
                a(m.class, new h());
                sharedHandler = new com.netease.nimlib.d.b.g.g();
                a(l.class, sharedHandler);
                a(com.netease.nimlib.d.d.e.f.class, sharedHandler);
                a(com.netease.nimlib.d.d.h.n.class, new j());
                // These three classes are paired with null rather than a handler object, as are a
                // few more further down.
                a(com.netease.nimlib.d.d.h.a.class, null);
                a(com.netease.nimlib.d.d.h.l.class, null);
                a(com.netease.nimlib.d.d.h.m.class, null);
                sharedHandler = new com.netease.nimlib.d.b.g.a();
                a(com.netease.nimlib.d.d.g.b.class, sharedHandler);
                a(com.netease.nimlib.d.d.e.a.class, sharedHandler);
                sharedHandler = new com.netease.nimlib.d.b.g.d();
                a(com.netease.nimlib.d.d.g.i.class, sharedHandler);
                a(com.netease.nimlib.d.d.g.e.class, sharedHandler);
                a(com.netease.nimlib.d.d.g.j.class, sharedHandler);
                sharedHandler = new com.netease.nimlib.d.b.g.e();
                a(com.netease.nimlib.d.d.g.h.class, sharedHandler);
                a(com.netease.nimlib.d.d.g.g.class, sharedHandler);
                a(k.class, sharedHandler);
                a(com.netease.nimlib.d.d.h.b.class, new com.netease.nimlib.d.b.h.a());
                a(r.class, new com.netease.nimlib.d.b.h.j());
                a(com.netease.nimlib.d.d.h.j.class, new com.netease.nimlib.d.b.h.g());
                a(com.netease.nimlib.d.d.h.i.class, new com.netease.nimlib.d.b.h.f());
                a(com.netease.nimlib.d.d.h.d.class, new com.netease.nimlib.d.b.h.c());
                a(com.netease.nimlib.d.d.h.c.class, new com.netease.nimlib.d.b.h.b());
                a(com.netease.nimlib.d.d.h.g.class, null);
                a(com.netease.nimlib.d.d.h.f.class, new com.netease.nimlib.d.b.h.d());
                sharedHandler = new com.netease.nimlib.d.b.h.i();
                a(p.class, sharedHandler);
                a(o.class, sharedHandler);
                a(s.class, new com.netease.nimlib.d.b.h.k());
                a(com.netease.nimlib.d.d.h.k.class, new com.netease.nimlib.d.b.h.h());
                a(com.netease.nimlib.d.d.h.h.class, new com.netease.nimlib.d.b.h.e());
                sharedHandler = new com.netease.nimlib.d.b.g.b();
                a(com.netease.nimlib.d.d.g.d.class, sharedHandler);
                a(com.netease.nimlib.d.d.h.e.class, sharedHandler);
                a(com.netease.nimlib.d.d.c.b.class, new com.netease.nimlib.d.b.c.b());
                a(com.netease.nimlib.d.d.c.g.class, new com.netease.nimlib.d.b.c.g());
                a(com.netease.nimlib.d.d.c.f.class, new com.netease.nimlib.d.b.c.f());
                a(com.netease.nimlib.d.d.c.c.class, new com.netease.nimlib.d.b.c.c());
                sharedHandler = new com.netease.nimlib.d.b.b.b();
                a(com.netease.nimlib.d.d.b.b.class, sharedHandler);
                a(com.netease.nimlib.d.d.b.c.class, sharedHandler);
                a(com.netease.nimlib.d.d.b.d.class, sharedHandler);
                a(com.netease.nimlib.d.d.b.e.class, sharedHandler);
                a(com.netease.nimlib.d.d.b.a.class, new com.netease.nimlib.d.b.b.a());
                sharedHandler = new com.netease.nimlib.d.b.i.c();
                a(com.netease.nimlib.d.d.i.k.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.b.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.j.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.i.class, sharedHandler);
                sharedHandler = new com.netease.nimlib.d.b.i.b();
                a(com.netease.nimlib.d.d.i.c.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.d.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.e.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.f.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.h.class, sharedHandler);
                a(com.netease.nimlib.d.d.i.g.class, sharedHandler);
                // The last two classes in this group come from the d.d.e package, while the other
                // six come from d.d.i, yet all eight share one instance.
                a(com.netease.nimlib.d.d.e.c.class, sharedHandler);
                a(com.netease.nimlib.d.d.e.b.class, sharedHandler);
                a(com.netease.nimlib.n.a.c.e.class, null);
                a(com.netease.nimlib.d.d.d.a.class, null);
                a(com.netease.nimlib.d.d.e.d.class, new com.netease.nimlib.d.b.e.a());
                a(com.netease.nimlib.d.d.c.d.class, new com.netease.nimlib.d.b.c.d());
                a(com.netease.nimlib.d.d.i.a.class, new com.netease.nimlib.d.b.i.a());
                a(com.netease.nimlib.d.d.c.e.class, new com.netease.nimlib.d.b.c.e());
                a(com.netease.nimlib.d.d.c.a.class, new com.netease.nimlib.d.b.c.a());
                // Runs after every built-in pair, so a plugin key equal to a built-in class is
                // passed a second time, now with the plugin's handler. Each raw entry is cast to
                // Class and a_2, and a key or value of another type throws ClassCastException
                // here, skipping the remaining entries and the log line.
                for (Map.Entry entry : com.netease.nimlib.plugin.b.a().b().entrySet()) {
                    a((Class) entry.getKey(), (a_2) entry.getValue());
                }

                // Reached only when every call above completed without throwing, so this log entry
                // marks a finished table.
                com.netease.nimlib.k.b_2.A("ResponseFactoryUI register handlers done");
            }
        });
    }
}
