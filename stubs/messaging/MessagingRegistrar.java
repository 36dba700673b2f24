package messaging;

/**
 * Stand-in for firebase-messaging's GmsRpc (package-private there), the object that sends token
 * requests to Play services; the response is read by the caller.
 */
public class MessagingRegistrar {
}
