/*
 * Component factory that builds either the transport or the messaging component for Firebase's
 * component container, picked by kind through the two shared instances. Each call creates a new
 * registrar and delegates to the factory of the first component that registrar lists.
 */
package app.firebase;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class ComponentRegistrar implements ComponentFactory {
    public static final ComponentRegistrar TRANSPORT = new ComponentRegistrar(0);
    public static final ComponentRegistrar MESSAGING = new ComponentRegistrar(1);
    public final int kind;

    public ComponentRegistrar(int i) {
        this.kind = i;
    }

    @Override // components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                return new TransportRegistrar().getComponents().get(0).getFactory().create(componentContainer);
            // Any kind other than 0 falls through to the messaging branch.
            default:
                return new FirebaseMessagingRegistrar().getComponents().get(0).getFactory().create(componentContainer);
        }
    }
}
