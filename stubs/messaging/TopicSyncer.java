package messaging;

import java.util.ArrayDeque;

/**
 * Stand-in for firebase-messaging's TopicsSubscriber (package-private there): the pending topic
 * operations and whether a sync is running. A sync works through the queue.
 */
public class TopicSyncer {

    public final TopicStore topicStore = new TopicStore();

    /** Read and written under this object's lock. */
    public boolean syncing;

    public void syncTopics(long delaySeconds) {
        synchronized (this) {
            syncing = true;
        }
        try {
            while (topicStore.nextTopicOperation() != null) {
                topicStore.operations.poll();
            }
        } finally {
            synchronized (this) {
                syncing = false;
            }
        }
    }

    /** The topic operations still to send, oldest first. */
    public static final class TopicStore {
        final ArrayDeque<String> operations = new ArrayDeque<>();

        public String nextTopicOperation() {
            return operations.peek();
        }
    }
}
