// Stand-in for RxFirebase2's RxFirestore (not served here): one-shot reads of the local Firestore stand-in as Maybes.
package durdinapps.rxfirebase2;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import io.reactivex.Maybe;

public final class RxFirestore {

    private RxFirestore() {
    }

    /** Reads the collection when subscribed; a failed read reaches the subscriber as an IOException. */
    public static Maybe<QuerySnapshot> getCollection(CollectionReference ref) {
        return Maybe.fromCallable(ref::read);
    }

    /** Reads the document when subscribed, emitting a snapshot whether or not the document exists. */
    public static Maybe<DocumentSnapshot> getDocument(DocumentReference ref) {
        return Maybe.fromCallable(ref::read);
    }
}
