// Stand-in for the AWS IoT control-plane client of aws-android-sdk-iot (the served class signs
// each call with Cognito credentials fetched from AWS, which can't be reached). It keeps the thing
// registry, certificates and policy attachments in memory for the process, and creates a real RSA
// key pair with a self-signed X.509 certificate (Bouncy Castle's generator), the private key in
// PKCS#1 PEM as AWS sends it, so the served AWSIotKeystoreHelper stores and loads them as it would
// AWS's. Only the members the app calls are here.
package com.amazonaws.services.iot;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.iot.model.AttachPrincipalPolicyRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.amazonaws.services.iot.model.CreateThingRequest;
import com.amazonaws.services.iot.model.CreateThingResult;
import com.amazonaws.services.iot.model.KeyPair;
import com.amazonaws.services.iot.model.ListThingsRequest;
import com.amazonaws.services.iot.model.ListThingsResult;
import com.amazonaws.services.iot.model.ThingAttribute;
import com.amazonaws.services.iot.model.UpdateThingRequest;
import com.amazonaws.services.iot.model.UpdateThingResult;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.x509.X509V1CertificateGenerator;

/**
 * Imitates the AWS IoT client without any network. The SDK signs each call with the given
 * credentials and sends it to the service; this stub never uses the credentials or the service
 * name. It keeps things and certificate-policy attachments in static maps that every instance
 * shares for the life of the process.
 */
public class AWSIotClient {
    private static final Map<String, ThingAttribute> THINGS = new ConcurrentHashMap<>();
    private static final Map<String, String> CERTIFICATE_POLICIES = new ConcurrentHashMap<>();

    private final AWSCredentialsProvider credentialsProvider;
    private Region region;
    private String serviceName = "iot";

    public AWSIotClient(AWSCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    public void setServiceNameIntern(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    private String arn(String resource) {
        return "arn:aws:iot:" + (region == null ? "local" : region.getName()) + ":local:" + resource;
    }

    /**
     * Returns every match in one result with no next token, whereas the service pages its answer.
     */
    public ListThingsResult listThings(ListThingsRequest request) {
        List<ThingAttribute> things = new ArrayList<>();
        for (ThingAttribute thing : THINGS.values()) {
            if (request.getAttributeName() == null || (thing.getAttributes() != null
                    && request.getAttributeValue() != null
                    && request.getAttributeValue().equals(thing.getAttributes().get(request.getAttributeName())))) {
                things.add(thing);
            }
        }
        return new ListThingsResult().withThings(things);
    }

    public CreateThingResult createThing(CreateThingRequest request) {
        ThingAttribute thing = new ThingAttribute().withThingName(request.getThingName())
                .withThingTypeName(request.getThingTypeName()).withThingArn(arn("thing/" + request.getThingName()))
                .withAttributes(request.getAttributePayload() == null ? new HashMap<>()
                        : new HashMap<>(request.getAttributePayload().getAttributes()));
        THINGS.put(request.getThingName(), thing);
        return new CreateThingResult().withThingName(thing.getThingName()).withThingArn(thing.getThingArn())
                .withThingId(UUID.randomUUID().toString());
    }

    public UpdateThingResult updateThing(UpdateThingRequest request) {
        ThingAttribute thing = THINGS.get(request.getThingName());
        if (thing == null) {
            // The SDK throws its own ResourceNotFoundException here, not IllegalArgumentException.
            throw new IllegalArgumentException("ResourceNotFoundException: no thing named " + request.getThingName());
        }
        if (request.getThingTypeName() != null) {
            thing.setThingTypeName(request.getThingTypeName());
        }
        if (request.getAttributePayload() != null && request.getAttributePayload().getAttributes() != null) {
            thing.getAttributes().putAll(request.getAttributePayload().getAttributes());
        }
        return new UpdateThingResult();
    }

    @SuppressWarnings("deprecation")
    public CreateKeysAndCertificateResult createKeysAndCertificate(CreateKeysAndCertificateRequest request) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            java.security.KeyPair keys = generator.generateKeyPair();
            String certificateId = UUID.randomUUID().toString().replace("-", "");
            // The certificate is self-signed with the new key, whereas AWS issues it under its own
            // certificate authority.
            X509V1CertificateGenerator certificates = new X509V1CertificateGenerator();
            X500Principal subject = new X500Principal("CN=AWS IoT Certificate " + certificateId);
            certificates.setSerialNumber(BigInteger.valueOf(System.currentTimeMillis()));
            certificates.setIssuerDN(subject);
            certificates.setSubjectDN(subject);
            certificates.setNotBefore(new Date(System.currentTimeMillis() - 60_000L));
            certificates.setNotAfter(new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000));
            certificates.setPublicKey(keys.getPublic());
            certificates.setSignatureAlgorithm("SHA256withRSA");
            X509Certificate certificate = certificates.generate(keys.getPrivate());
            return new CreateKeysAndCertificateResult()
                    .withCertificateId(certificateId)
                    .withCertificateArn(arn("cert/" + certificateId))
                    .withCertificatePem(pem("CERTIFICATE", certificate.getEncoded()))
                    .withKeyPair(new KeyPair().withPublicKey(pem("PUBLIC KEY", keys.getPublic().getEncoded()))
                            .withPrivateKey(pem("RSA PRIVATE KEY", PrivateKeyInfo.getInstance(keys.getPrivate().getEncoded())
                                    .parsePrivateKey().toASN1Primitive().getEncoded())));
        } catch (Exception e) {
            throw new RuntimeException("Unable to create keys and certificate", e);
        }
    }

    public void attachPrincipalPolicy(AttachPrincipalPolicyRequest request) {
        // The attachment is recorded without checking that the policy or principal exists, which
        // the service does check.
        CERTIFICATE_POLICIES.put(request.getPrincipal(), request.getPolicyName());
    }

    private static String pem(String type, byte[] der) {
        return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(der)
                + "\n-----END " + type + "-----\n";
    }
}
